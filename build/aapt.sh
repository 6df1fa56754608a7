#!/usr/bin/env bash
# Resource step of the build: puts the unpacked AARs' classes on the class path, makes the R
# classes and the resources.ap_ with Debian's aapt, and writes Robolectric's test_config.properties.
# Usage: build/aapt.sh <target dir>
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] ||
    { echo "aapt and android-framework-res are needed: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# Each AAR (copied by Maven under its group's path) is unpacked beside itself; its classes.jar and
# libs/*.jar go into the main classes, or the test classes for test-scoped AARs.
for scope in main test; do
    out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
    mkdir -p "$out"
    [ -d "$target/aar/$scope" ] || continue
    find "$target/aar/$scope" -name '*.aar' -print0 | while IFS= read -r -d '' aar; do
        dir=${aar%.aar}
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        find "$dir" \( -name classes.jar -o -path '*/libs/*.jar' \) -print0 |
            while IFS= read -r -d '' jar; do unzip -qo "$jar" -d "$out"; done
    done
done

res_args=() packages=()
while IFS= read -r -d '' manifest; do
    dir=$(dirname "$manifest")
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
    fi
done < <(find "$target/aar/main" -name AndroidManifest.xml -print0 | sort -z)
packages+=(com.lorvivia.wallpaper)

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixreza.wallpaper
PROPS

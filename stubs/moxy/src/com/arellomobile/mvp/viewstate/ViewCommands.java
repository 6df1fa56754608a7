// Stands in for the Moxy MVP library (com.arellomobile:moxy), written from this project's callers.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The queue of a view state: the commands a view attached later gets, in order. Each command's
 * own strategy changes the queue.
 */
public class ViewCommands<View extends MvpView> {
    private static final Map<Class<? extends StateStrategy>, StateStrategy> sStrategies = new HashMap<>();

    private final List<ViewCommand<View>> mState = new ArrayList<>();

    /**
     * Called for each command before the attached views get it, attached views or not.
     */
    public void beforeApply(ViewCommand<View> viewCommand) {
        getStrategy(viewCommand).beforeApply(mState, viewCommand);
    }

    /**
     * Called for each command after a view got it.
     */
    public void afterApply(ViewCommand<View> viewCommand) {
        getStrategy(viewCommand).afterApply(mState, viewCommand);
    }

    /**
     * @return the queued commands, by identity
     */
    Set<ViewCommand<View>> snapshot() {
        Set<ViewCommand<View>> commands = Collections.newSetFromMap(new IdentityHashMap<>());
        commands.addAll(mState);
        return commands;
    }

    /**
     * Applies to the view, in order, the queued commands it has not had. Goes over a copy, as the
     * view may call back into its presenter meanwhile; a command dropped from the queue by such a
     * call is not applied.
     */
    void reapply(View view, Set<ViewCommand<View>> applied) {
        for (ViewCommand<View> command : new ArrayList<>(mState)) {
            if (applied.contains(command) || !mState.contains(command)) {
                continue;
            }
            command.apply(view);
            afterApply(command);
        }
    }

    private static StateStrategy getStrategy(ViewCommand<?> viewCommand) {
        Class<? extends StateStrategy> type = viewCommand.getStrategyType();
        StateStrategy strategy = sStrategies.get(type);
        if (strategy == null) {
            try {
                strategy = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create strategy " + type.getName(), e);
            }
            sStrategies.put(type, strategy);
        }
        return strategy;
    }
}

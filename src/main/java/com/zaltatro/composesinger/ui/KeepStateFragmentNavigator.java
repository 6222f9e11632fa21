package com.zaltatro.composesinger.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.ArrayDeque;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

@Navigator.Name("fragment")
public class KeepStateFragmentNavigator extends FragmentNavigator {
    /**
     * Destination ids from bottom to top. The size is the position used in tags and back stack
     * names, so it must stay in step with the FragmentManager back stack.
     */
    private ArrayDeque<Integer> backStackIds = new ArrayDeque<>();
    final private FragmentManager fragmentManager;
    private final int containerId;
    private Context context;

    public KeepStateFragmentNavigator(
            Context context,
            FragmentManager fragmentManager,
            int containerId) {
        super(context, fragmentManager, containerId);
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.context = context;
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        if (savedState != null) {

            // Reads the key that onSaveState() writes. A missing array leaves the current stack as it is.
            int[] backStack = savedState.getIntArray("androidx-nav-fragment:navigator:backStackIds");
            if (backStack!=null){
                this.backStackIds.clear();
                for( int id : backStack  ) {
                    this.backStackIds.add(id);
                }
            }
        }

    }

    @Override
    public Bundle onSaveState() {
        Bundle outState = new Bundle();
        // Saved bottom to top, the same order onRestoreState(Bundle) re-adds them.
        int[] backStack = new int[backStackIds.size()];
        int index = 0;

        for( int id : backStackIds ) {
            backStack[index++] = id;
        }

        outState.putIntArray("androidx-nav-fragment:navigator:backStackIds", backStack);

        return outState;
    }

    @Override
    public boolean popBackStack() {
        // With nothing recorded there is nothing to pop, so false is returned.
        if (backStackIds.isEmpty()) {
            return false;
        }
        // When the state is already saved, the pop is skipped and backStackIds stays unchanged.
        if (fragmentManager.isStateSaved()) {
            Log.i("KeepStateFragmentNavigator", "Ignoring popBackStack() call: FragmentManager has already"
                    + " saved its state");
            return false;
        }
        // Clear the back stack until we've removed the currently active Fragment
        fragmentManager.popBackStack(createTag(backStackIds.size(), backStackIds.peekLast()), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Removed only after the pop, so the size still matches the name that was created when the
        // entry was pushed.
        backStackIds.removeLast();
        return true;
    }

    private NavDestination navigate(NavBackStackEntry entry, NavOptions navOptions, Navigator.Extras navigatorExtras) {
        FragmentNavigator.Destination destination = (FragmentNavigator.Destination) entry.getDestination();
        Bundle args = entry.getArguments();
        if (fragmentManager.isStateSaved()) {
            Log.i("KeepStateFragmentNavigator", "Ignoring navigate() call: FragmentManager has already"
                    + " saved its state");
            return null;
        }
        // The fragment is tagged with its entry's id, by which the FragmentNavigator knows it; the
        // back stack entry is named "3-30" when navigating to 30 from [10, 20].
        final String tag = entry.getId();

        String className = destination.getClassName();

        // A class name starting with '.' is relative to the app package.
        if (className.charAt(0) == '.') {
            className = context.getPackageName() + className;
        }
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // -1 means unset. If any animation is set, the unset ones become 0 so all four values are
        // supplied together.
        int enterAnim = navOptions != null ? navOptions.getEnterAnim() : -1;
        int exitAnim = navOptions != null ? navOptions.getExitAnim() : -1;
        int popEnterAnim = navOptions != null ? navOptions.getPopEnterAnim() : -1;
        int popExitAnim = navOptions != null ? navOptions.getPopExitAnim() : -1;
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            enterAnim = enterAnim != -1 ? enterAnim : 0;
            exitAnim = exitAnim != -1 ? exitAnim : 0;
            popEnterAnim = popEnterAnim != -1 ? popEnterAnim : 0;
            popExitAnim = popExitAnim != -1 ? popExitAnim : 0;
            ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }

        // currentFragment is hidden, not removed, so it keeps its state until it is shown again.
        final Fragment currentFragment = fragmentManager.getPrimaryNavigationFragment();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // A fragment that already has this tag is shown again as it was. args apply only to a
        // newly created fragment.
        Fragment frag = fragmentManager.findFragmentByTag(tag);
        if (frag == null) {
            frag = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), className);
            frag.setArguments(args);
            ft.add(containerId, frag, tag);
        } else {
            ft.show(frag);
        }

        ft.setPrimaryNavigationFragment(frag);

        final int destId = destination.getId();
        final boolean initialNavigation = backStackIds.isEmpty();
        final boolean isSingleTopReplacement = navOptions != null && !initialNavigation
                && navOptions.shouldLaunchSingleTop()
                && backStackIds.peekLast() == destId;
        final boolean isAdded;
        if (initialNavigation) {
            // The first destination gets no FragmentManager back stack entry, so popBackStack() can pop
            // everything above it but never the first one itself.
            isAdded = true;
        } else if (isSingleTopReplacement) {
            // Single Top means we only want one instance on the back stack
            if (backStackIds.size() > 1) {
                // If the Fragment to be replaced is on the FragmentManager's
                // back stack, a simple replace() isn't enough so we
                // remove it from the back stack and put our replacement
                // on the back stack in its place
                fragmentManager.popBackStack(
                        createTag(backStackIds.size(), backStackIds.peekLast()),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // The replacement takes the popped entry's name and the stack size is unchanged,
                // so a later popBackStack() still finds it.
                ft.addToBackStack(createTag(backStackIds.size(), destId));
            }
            isAdded = false;
        } else {
            // Uses size+1 because destId is appended after the commit, which makes this name match
            // what popBackStack() builds.
            ft.addToBackStack(createTag(backStackIds.size() + 1, destId));
            isAdded = true;
        }
        if (navigatorExtras instanceof FragmentNavigator.Extras) {
            for (Map.Entry<View, String> sharedElement : ((FragmentNavigator.Extras) navigatorExtras).getSharedElements().entrySet()) {
                ft.addSharedElement(sharedElement.getKey(), sharedElement.getValue());
            }
        }

        ft.setReorderingAllowed(true);
        ft.commit();
        // Returns the destination only when a new id was recorded. Single-top replacements return
        // null.
        if (isAdded) {
            backStackIds.add(destId);
            return destination;
        } else {
            return null;
        }
    }

    /**
     * The NavController hands over back stack entries; each one goes through navigate(entry)
     * above and is recorded in the navigator state only when that returns its destination.
     */
    @Override
    public void navigate(List<NavBackStackEntry> entries, NavOptions navOptions, Navigator.Extras navigatorExtras) {
        for (NavBackStackEntry entry : entries) {
            if (navigate(entry, navOptions, navigatorExtras) != null) {
                getState().push(entry);
            }
        }
    }

    /**
     * Pops one fragment per entry above and including popUpTo, then drops them from the navigator
     * state.
     */
    @Override
    public void popBackStack(NavBackStackEntry popUpTo, boolean savedState) {
        List<NavBackStackEntry> backStack = getState().getBackStack().getValue();
        ListIterator<NavBackStackEntry> iterator = backStack.listIterator(backStack.size());
        NavBackStackEntry lastPoppedEntry = null;
        while (iterator.hasPrevious() && popBackStack()) {
            lastPoppedEntry = iterator.previous();
            if (lastPoppedEntry == popUpTo) {
                break;
            }
        }
        if (lastPoppedEntry != null) {
            getState().pop(lastPoppedEntry, savedState);
        }
    }

    private String createTag(int index, int destId) {
        // For example, index 2 and destId 20 give "2-20".
        return index + "-" + destId;
    }
}

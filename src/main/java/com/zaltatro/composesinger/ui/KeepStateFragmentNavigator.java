package com.zaltatro.composesinger.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.q;
import androidx.navigation.fragment.c_2;
import androidx.navigation.k;
import androidx.navigation.p;
import androidx.navigation.s;

import java.util.ArrayDeque;
import java.util.Map;

@s.b_2(a = "fragment")
public class KeepStateFragmentNavigator extends c_2 {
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
    public void a(Bundle savedState) {
        if (savedState != null) {

            // Reads the key that d() writes. A missing array leaves the current stack as it is.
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
    public Bundle d() {
        Bundle outState = new Bundle();
        // Saved bottom to top, the same order a(Bundle) re-adds them.
        int[] backStack = new int[backStackIds.size()];
        int index = 0;

        for( int id : backStackIds ) {
            backStack[index++] = id;
        }

        outState.putIntArray("androidx-nav-fragment:navigator:backStackIds", backStack);

        return outState;
    }

    @Override
    public boolean b() {
        // With nothing recorded there is nothing to pop, so false is returned.
        if (backStackIds.isEmpty()) {
            return false;
        }
        // When fragmentManager.h() is true, the pop is skipped and backStackIds stays unchanged.
        if (fragmentManager.h()) {
            Log.i("KeepStateFragmentNavigator", "Ignoring popBackStack() call: FragmentManager has already"
                    + " saved its state");
            return false;
        }
        // Clear the back stack until we've removed the currently active Fragment
        fragmentManager.a(createTag(backStackIds.size(), backStackIds.peekLast()), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Removed only after the pop, so the size still matches the name that was created when the
        // entry was pushed.
        backStackIds.removeLast();
        return true;
    }

    @Override
    public k a(c_2.a_2 destination, Bundle args, p navOptions, s.a_2 navigatorExtras) {
        if (fragmentManager.h()) {
            Log.i("KeepStateFragmentNavigator", "Ignoring navigate() call: FragmentManager has already"
                    + " saved its state");
            return null;
        }
        // Uses the current size, not size+1. With [10, 20], navigating to 30 looks up fragment
        // "2-30" but names its back stack entry "3-30".
        final String tag = createTag(backStackIds.size(), destination.h());

        String className = destination.a();

        // A class name starting with '.' is relative to the app package.
        if (className.charAt(0) == '.') {
            className = context.getPackageName() + className;
        }
        final q ft = fragmentManager.a();
        // -1 means unset. If any animation is set, the unset ones become 0 so all four values are
        // supplied together.
        int enterAnim = navOptions != null ? navOptions.d() : -1;
        int exitAnim = navOptions != null ? navOptions.e() : -1;
        int popEnterAnim = navOptions != null ? navOptions.f() : -1;
        int popExitAnim = navOptions != null ? navOptions.g() : -1;
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            enterAnim = enterAnim != -1 ? enterAnim : 0;
            exitAnim = exitAnim != -1 ? exitAnim : 0;
            popEnterAnim = popEnterAnim != -1 ? popEnterAnim : 0;
            popExitAnim = popExitAnim != -1 ? popExitAnim : 0;
            ft.a(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }

        // currentFragment is hidden, not removed, so it keeps its state until it is shown again.
        final Fragment currentFragment = fragmentManager.C();
        if (currentFragment != null) {
            ft.b(currentFragment);
        }

        // A fragment that already has this tag is shown again as it was. args apply only to a
        // newly created fragment.
        Fragment frag = fragmentManager.b(tag);
        if (frag == null) {
            frag = fragmentManager.D().c(context.getClassLoader(), className);
            frag.g(args);
            ft.a(containerId, frag, tag);
        } else {
            ft.c(frag);
        }

        ft.e(frag);

        final int destId = destination.h();
        final boolean initialNavigation = backStackIds.isEmpty();
        final boolean isSingleTopReplacement = navOptions != null && !initialNavigation
                && navOptions.a()
                && backStackIds.peekLast() == destId;
        final boolean isAdded;
        if (initialNavigation) {
            // The first destination gets no FragmentManager back stack entry, so b() can pop
            // everything above it but never the first one itself.
            isAdded = true;
        } else if (isSingleTopReplacement) {
            // Single Top means we only want one instance on the back stack
            if (backStackIds.size() > 1) {
                // If the Fragment to be replaced is on the FragmentManager's
                // back stack, a simple replace() isn't enough so we
                // remove it from the back stack and put our replacement
                // on the back stack in its place
                fragmentManager.a(
                        createTag(backStackIds.size(), backStackIds.peekLast()),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // The replacement takes the popped entry's name and the stack size is unchanged,
                // so a later b() still finds it.
                ft.a(createTag(backStackIds.size(), destId));
            }
            isAdded = false;
        } else {
            // Uses size+1 because destId is appended after the commit, which makes this name match
            // what b() builds.
            ft.a(createTag(backStackIds.size() + 1, destId));
            isAdded = true;
        }
        if (navigatorExtras instanceof c_2.b_2) {
            for (Map.Entry<View, String> sharedElement : ((c_2.b_2) navigatorExtras).a().entrySet()) {
                ft.a(sharedElement.getKey(), sharedElement.getValue());
            }
        }

        ft.c(true);
        ft.c();
        // Returns the destination only when a new id was recorded. Single-top replacements return
        // null.
        if (isAdded) {
            backStackIds.add(destId);
            return destination;
        } else {
            return null;
        }
    }

    private String createTag(int index, int destId) {
        // For example, index 2 and destId 20 give "2-20".
        return index + "-" + destId;
    }
}

/*
 * Adds a fragment into a container view through a new FragmentTransaction. It first passes the
 * manager and the fragment to Gson's internal Preconditions helper, which fails on null before any
 * transaction starts.
 */
package com.valrorel.sahua.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.internal.$Gson$Preconditions;

public class ActivityHelper {
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                              @NonNull Fragment fragment, int frameId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add() leaves any fragments already in frameId in place, so repeated calls stack
        // fragments in the same container.
        transaction.add(frameId, fragment);
        // commit() only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        transaction.commit();
    }

    public static void addFragmentToActivity (FragmentManager fragmentManager, Fragment fragment, int frameId, boolean isCommitNow) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commitNow() runs the transaction synchronously before returning; commit() only schedules
        // it on the main thread.
        if (isCommitNow) {
            transaction.commitNow();
        } else {
            transaction.commit();
        }
    }
}

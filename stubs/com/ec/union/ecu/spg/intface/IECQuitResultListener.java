/*
 * Stand-in for the union SDK (a sign-in, billing and ad service that can't be had here): the answer to the quit question.
 */
package com.ec.union.ecu.spg.intface;

public interface IECQuitResultListener {
    void onQuit();

    void onCancel();
}

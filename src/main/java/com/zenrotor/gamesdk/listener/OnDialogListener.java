/*
 * Implemented by the game; DialogUtils calls onConfirm or onCancel for each button.
 */
package com.zenrotor.gamesdk.listener;

/** Buttons of the exit dialog. */
public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}

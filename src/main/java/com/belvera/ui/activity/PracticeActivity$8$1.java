/*
 * Delayed step that finishes the practice activity and then opens its result, reaching the
 * activity through the owning runnable.
 */
package com.belvera.ui.activity;

class PracticeActivity$8$1 implements Runnable {

    PracticeActivity$8$1(PracticeActivity$8 activity8) {
        owner = activity8;
    }

    @Override
    public void run() {
        owner.activity.finish();
        owner.activity.openResult();
    }

    final PracticeActivity$8 owner;
}

/*
 * Repeating timer task that refreshes the start and end time fields from the activity's positions,
 * then schedules the activity's timerRunnable again 100 ms later.
 */
package com.Soldania.audiotone.Activities;

class TitleUpdater implements Runnable {
    final RingdroidEditActivity editActivity;

    TitleUpdater(RingdroidEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void run() {
        // A focused field is skipped so the user's typing is not overwritten. The last displayed
        // value is recorded only when the field is written, so an unfocused field catches up on a
        // later tick.
        if (editActivity.startPos != editActivity.lastDisplayedStartPos && !editActivity.startText.hasFocus()) {
            editActivity.startText.setText(
                    editActivity.formatTime(
                            editActivity.startPos));
            editActivity.lastDisplayedStartPos = editActivity.startPos;
        }

        if (editActivity.endPos != editActivity.lastDisplayedEndPos && !editActivity.endText.hasFocus()) {
            editActivity.endText.setText(
                    editActivity.formatTime(
                            editActivity.endPos));
            editActivity.lastDisplayedEndPos = editActivity.endPos;
        }
        editActivity.handler.postDelayed(editActivity.timerRunnable, 100);
    }
}

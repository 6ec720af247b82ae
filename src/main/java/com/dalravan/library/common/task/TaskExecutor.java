/*
 * Common contract for the AsyncTask and loader runners: start, optionally with an id, or cancel.
 */
package com.dalravan.library.common.task;

import android.os.Bundle;

public interface TaskExecutor {

    void execute(Bundle args);

    void execute(int id, Bundle args);

    void cancel();
}

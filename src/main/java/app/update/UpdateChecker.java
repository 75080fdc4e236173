/*
 * Fetches an update status by sending a request through the inherited execute method and reading
 * the status from its typed response. It can do this blocking on the caller's thread, or on an
 * AsyncTask whose result reaches a callback once it finishes.
 */
package app.update;

import android.os.AsyncTask;

import app.update.UpdateResponse.Status;

public class UpdateChecker extends AsyncWorker {


    public interface UpdateCallback {
        void onResult(Status status);
    }


    // 在后台线程执行检测，结果回传给回调
    private static class CheckTask extends AsyncTask<Integer, Integer, Status> {

        private final UpdateChecker checker;
        private final UpdateRequest request;
        private final UpdateCallback callback;

        CheckTask(UpdateChecker checker, UpdateRequest request, UpdateCallback callback) {
            this.checker = checker;
            this.request = request;
            this.callback = callback;
        }

        @Override
        protected Status doInBackground(Integer... params) {
            // Reuses the blocking check, so the async and blocking paths map responses the same
            // way.
            return checker.checkStatus(request);
        }

        @Override
        protected void onPostExecute(Status status) {
            // With a null callback the result is dropped.
            if (callback != null) {
                callback.onResult(status);
            }
        }
    }


    private static final String TAG = UpdateChecker.class.getName();


    // 普通阻塞检测更新状态
    public Status checkStatus(UpdateRequest request) {
        UpdateResponse response = execute(request, UpdateResponse.class);
        // A null response is reported as FAIL rather than as null.
        return response == null ? Status.FAIL : response.status;
    }


    // 异步检测更新状态
    public void checkAsync(UpdateRequest request, UpdateCallback callback) {
        try {
            // The empty array is passed because doInBackground ignores its parameters.
            new CheckTask(this, request, callback).execute(new Integer[0]);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            // If the task cannot be started, a non-null callback still gets FAIL, here on the
            // calling thread.
            if (callback != null) {
                callback.onResult(Status.FAIL);
            }
        }
    }


}

/*
 * Defines an abstract base for storage tasks that adds a numeric state, lifecycle hooks and
 * listener dispatch on top of BaseTask. Subclasses supply run, schedule and a result snapshot
 * through timePointStateImpl. start registers the task with the active task manager before
 * scheduling, and resume calls resetState and then schedules again. setInProgress, setInPaused,
 * setInSucceed and cancel overwrite currentState, and the setters then call the matching listeners
 * from continuations while holding lockObject. The add methods check their arguments and return
 * this for chaining, and each continuation method returns a task from a new task source that
 * settles once this task completes or succeeds.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.huawei.agconnect.cloud.storage.internal.tasks.base.BaseTask;
import com.huawei.agconnect.cloud.storage.internal.tasks.base.PausedListener;
import com.huawei.agconnect.cloud.storage.internal.tasks.base.ProgressListener;
import com.huawei.agconnect.cloud.storage.internal.tasks.base.SuccessListener;
import com.huawei.agconnect.cloud.storage.internal.tasks.util.Preconditions;
import com.huawei.agconnect.cloud.storage.core.internal.config.ReferenceConfig;

import g.g.b.a.a;
import g.g.b.a.b;
import g.g.b.a.c_2;
import g.g.b.a.d_2;
import g.g.b.a.e_2;
import g.g.b.a.f_2;
import g.g.b.a.g_2;
import g.g.b.a.h_2;
import g.g.b.a.i_2;
import g.g.b.a.j_2;
import g.g.b.a.k_2;
import g.g.b.a.l_2;

import java.util.concurrent.Executor;

/**
 * TResult must implement ErrorResult so that getResult can check a snapshot's error before
 * returning it.
 */
public abstract class StorageTask<TResult extends StorageTask.ErrorResult> extends BaseTask<TResult> {
    public static final String TAG = "StorageTask";

    /**
     * This is the storage location the task works on, returned by getStorage and by
     * TimePointStateBase.getStorage.
     */
    public StorageReference reference;

    public int retryTimes;

    public ReferenceConfig referenceConfig = ReferenceConfig.getInstance();

    /**
     * Performs the task's work; getRunnable wraps it so an executor can call it.
     */
    @VisibleForTesting
    public abstract void run();

    /**
     * Queues the work; both start and resume call it, so one task can be scheduled more than once.
     */
    @VisibleForTesting
    public abstract void schedule();

    @VisibleForTesting
    public boolean start() {
        // The task is registered before schedule runs, so the active task manager already knows it
        // when its work is queued.
        AgcActiveTaskManager.getInstance().ensureRegistered(this);
        schedule();
        // The return value is always true; any exception thrown by schedule propagates to the
        // caller instead.
        return true;
    }

    /**
     * 任务成功回调函数
     */
    public void onSuccess() {
    }

    /**
     * 任务失败回调函数
     */
    public void onFailure() {
    }

    /**
     * 任务取消回调函数
     */
    public void onCanceled() {
    }

    /**
     * 任务暂停回调函数
     */
    public void onPaused() {
    }

    /**
     * 任务进行中回调函数
     */
    public void onProgress() {
    }

    /**
     * The onCanceled hook runs first. If it throws, cancel returns false, and neither BaseTask's
     * cancel nor the state change happens. On success the state is forced to 16, which replaces
     * every other bit.
     */
    @Override
    public boolean cancel() {
        try {
            onCanceled();
        } catch (Exception e) {
            return false;
        }
        super.cancel();
        currentState.set(16);
        return true;
    }

    /**
     * Runs only the onPaused hook and reports whether it threw. currentState is left alone, so
     * isPaused turns true only after something calls setInPaused.
     */
    @Override
    public boolean pause() {
        try {
            onPaused();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The resetState hook runs before schedule so that a subclass can clear progress before the
     * work is queued again; the result is always true.
     */
    @Override
    public boolean resume() {
        resetState();
        schedule();
        return true;
    }

    /**
     * This is empty here and does nothing unless a subclass overrides it.
     */
    @VisibleForTesting
    public void resetState() {
    }

    // 2 = paused, 16 = canceled
    public boolean isStopState(int taskCurrentState) {
        // The value is compared for equality rather than tested by bit, so a combined value such
        // as 3 (1 plus 2) does not count as stopped.
        return taskCurrentState == 2 || taskCurrentState == 16;
    }

    /**
     * Reads the live state through isPaused and isCanceled, unlike the overload above, which
     * judges a value passed in by the caller.
     */
    public boolean isStopState() {
        return isPaused() || isCanceled();
    }

    /**
     * Taking lockObject keeps a snapshot from being built while the dispatch methods below, which
     * hold the same lock, are calling listeners.
     */
    @VisibleForTesting
    public TResult timePointState() {
        synchronized (lockObject) {
            return timePointStateImpl();
        }
    }

    /**
     * Public accessor that goes through the locked timePointState path.
     */
    public TResult getTimePointState() {
        return timePointState();
    }

    /**
     * Builds the subclass's snapshot; timePointState calls it while holding lockObject.
     */
    @VisibleForTesting
    public abstract TResult timePointStateImpl();

    /**
     * Returns the raw value: after cancel it is 16, after setInSucceed it is 8.
     */
    public int getCurrentState() {
        return currentState.get();
    }

    // State bits: 1 in progress, 2 paused, 4 failed, 8 succeeded, 16 canceled
    @Override
    public boolean isInProgress() {
        // Each check masks a single bit; with the state at 16 after cancel, isInProgress,
        // isInFailed and isPaused all return false.
        return (currentState.get() & 1) == 1;
    }

    public boolean isInFailed() {
        return (currentState.get() & 4) == 4;
    }

    @Override
    public boolean isPaused() {
        return (currentState.get() & 2) == 2;
    }

    /**
     * Each setter overwrites the whole state with one bit. For example, calling setInProgress
     * after setInPaused moves the state from 2 to 1, so isPaused becomes false.
     */
    public void setInProgress() {
        currentState.set(1);
        // Listeners run after the state is written, so a listener that reads getCurrentState sees
        // the new value.
        runProgressExecuteResult();
    }

    /**
     * Sets the state to 2 and notifies PausedListener and GlobalListener entries.
     */
    public void setInPaused() {
        currentState.set(2);
        runPausedExecuteResult();
    }

    /**
     * Sets the state to 8 and notifies SuccessListener and GlobalListener entries; finalResult is
     * not set here and is computed later by getFinalResult.
     */
    public void setInSucceed() {
        currentState.set(8);
        runSucceedExecuteResult();
    }

    @VisibleForTesting
    public StorageReference getStorage() {
        return reference;
    }

    @VisibleForTesting
    public Runnable getRunnable() {
        // A new Runnable is built on each call, and it delegates to this task's run.
        return new Runnable() {
            @Override
            public void run() {
                StorageTask.this.run();
            }
        };
    }

    private void runPausedExecuteResult() {
        // Listeners run synchronously on the calling thread while lockObject is held, so a slow
        // listener also delays timePointState on other threads.
        synchronized (lockObject) {
            // A null or empty continuations list means there is nothing to notify.
            if (continuations != null && continuations.size() > 0) {
                for (d_2<TResult> continuation : continuations) {
                    // One continuations list holds listeners of several kinds, so any entry that
                    // is neither a GlobalListener nor a PausedListener is skipped.
                    if (!(continuation instanceof com.huawei.agconnect.cloud.storage.internal.tasks.base.GlobalListener)
                            && !(continuation instanceof PausedListener)) {
                        continue;
                    }
                    // A listener that throws is logged and passed over, so the remaining listeners
                    // still run.
                    try {
                        continuation.onComplete(this);
                    } catch (Exception e) {
                        Log.e(TAG, "fail to execute paused callback.");
                    }
                }
            }
        }
    }

    /**
     * Follows the same locked pattern as the paused dispatch above.
     */
    private void runProgressExecuteResult() {
        synchronized (lockObject) {
            if (continuations != null && continuations.size() > 0) {
                for (d_2<TResult> continuation : continuations) {
                    // Unlike paused and success dispatch, GlobalListener entries are not called
                    // here; only ProgressListener entries are.
                    if (continuation instanceof ProgressListener) {
                        try {
                            continuation.onComplete(this);
                        } catch (Exception e) {
                            Log.e(TAG, "fail to execute progress callback.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same locked pattern, choosing SuccessListener and GlobalListener entries.
     */
    private void runSucceedExecuteResult() {
        synchronized (lockObject) {
            if (continuations != null && continuations.size() > 0) {
                for (d_2<TResult> continuation : continuations) {
                    if (!(continuation instanceof com.huawei.agconnect.cloud.storage.internal.tasks.base.GlobalListener)
                            && !(continuation instanceof SuccessListener)) {
                        continue;
                    }
                    try {
                        continuation.onComplete(this);
                    } catch (Exception e) {
                        Log.e(TAG, "fail to execute success callback.");
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnCanceledListener(@NonNull e_2 listener) {
        // Every add method checks its non-null arguments with Preconditions before BaseTask stores
        // the listener, then returns this so that calls can be chained.
        Preconditions.checkNotNull(listener);
        super.addOnCanceledListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnCompleteListener(@NonNull f_2<TResult> listener) {
        Preconditions.checkNotNull(listener);
        super.addOnCompleteListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnCanceledListener(@NonNull Executor executor, @NonNull e_2 listener) {
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(executor);
        super.addOnCanceledListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnCanceledListener(@NonNull Activity activity, @NonNull e_2 listener) {
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(activity);
        super.addOnCanceledListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnCompleteListener(@NonNull Executor executor, @NonNull f_2<TResult> listener) {
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(executor);
        super.addOnCompleteListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnCompleteListener(@NonNull Activity activity, @NonNull f_2<TResult> listener) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(listener);
        super.addOnCompleteListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnFailureListener(@NonNull g_2 listener) {
        Preconditions.checkNotNull(listener);
        super.addOnFailureListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnFailureListener(@NonNull Executor executor, @NonNull g_2 listener) {
        Preconditions.checkNotNull(listener);
        Preconditions.checkNotNull(executor);
        super.addOnFailureListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnFailureListener(@NonNull Activity activity, @NonNull g_2 listener) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(listener);
        super.addOnFailureListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnSuccessListener(@NonNull h_2<TResult> listener) {
        Preconditions.checkNotNull(listener);
        super.addOnSuccessListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnSuccessListener(@NonNull Executor executor, @NonNull h_2<TResult> listener) {
        Preconditions.checkNotNull(executor);
        Preconditions.checkNotNull(listener);
        super.addOnSuccessListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnSuccessListener(@NonNull Activity activity, @NonNull h_2<TResult> listener) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(listener);
        super.addOnSuccessListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnProgressListener(@NonNull OnProgressListener<TResult> listener) {
        Preconditions.checkNotNull(listener);
        super.addOnProgressListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnProgressListener(@NonNull Executor executor,
        @NonNull OnProgressListener<TResult> listener) {
        Preconditions.checkNotNull(executor);
        Preconditions.checkNotNull(listener);
        super.addOnProgressListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnProgressListener(@NonNull Activity activity,
        @NonNull OnProgressListener<TResult> listener) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(listener);
        super.addOnProgressListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnPausedListener(@NonNull OnPausedListener<TResult> listener) {
        Preconditions.checkNotNull(listener);
        super.addOnPausedListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnPausedListener(@NonNull Executor executor,
        @NonNull OnPausedListener<TResult> listener) {
        Preconditions.checkNotNull(executor);
        Preconditions.checkNotNull(listener);
        super.addOnPausedListener(executor, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> addOnPausedListener(@NonNull Activity activity,
        @NonNull OnPausedListener<TResult> listener) {
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(listener);
        super.addOnPausedListener(activity, listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> removeOnCanceledListener(@NonNull e_2 listener) {
        // The remove methods do no argument checks and only delegate to BaseTask.
        super.removeOnCanceledListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> removeOnCompleteListener(@NonNull f_2<TResult> listener) {
        super.removeOnCompleteListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> removeOnFailureListener(@NonNull g_2 listener) {
        super.removeOnFailureListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> removeOnSuccessListener(@NonNull h_2<TResult> listener) {
        super.removeOnSuccessListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> removeOnProgressListener(@NonNull OnProgressListener<TResult> listener) {
        super.removeOnProgressListener(listener);
        return this;
    }

    @NonNull
    @Override
    public StorageTask<TResult> removeOnPausedListener(@NonNull OnPausedListener<TResult> listener) {
        super.removeOnPausedListener(listener);
        return this;
    }

    @NonNull
    @Override
    public <TContinuationResult> j_2<TContinuationResult> continueWith(
        @NonNull c_2<TResult, TContinuationResult> continuation) {
        Preconditions.checkNotNull(continuation);
        // The overload without an executor passes the executor from l_2.c() to the shared
        // implementation.
        return continueWithImpl(l_2.c(), continuation);
    }

    @NonNull
    @Override
    public <TContinuationResult> j_2<TContinuationResult> continueWith(@NonNull Executor executor,
        @NonNull c_2<TResult, TContinuationResult> continuation) {
        Preconditions.checkNotNull(continuation);
        Preconditions.checkNotNull(executor);
        return continueWithImpl(executor, continuation);
    }

    /**
     * The continuation receives this task, not its result. It is called even when this task has
     * failed, so it has to check the task's outcome itself.
     */
    private <TContinuationResult> j_2<TContinuationResult> continueWithImpl(@NonNull Executor executor,
        @NonNull c_2<TResult, TContinuationResult> continuation) {
        // taskSource links this task to the returned one; only the completion listener below
        // settles it.
        final k_2<TContinuationResult> taskSource = new k_2<>();
        addOnCompleteListener(executor, new f_2<TResult>() {
            @Override
            public void onComplete(@NonNull j_2<TResult> task) {
                // A canceled task never reaches the continuation, and the returned task is settled
                // with a StorageException built from status 11010.
                if (task.isCanceled()) {
                    taskSource.c(StorageException.fromErrorStatus(11010));
                } else {
                    try {
                        // The continuation's return value becomes the result; any exception it
                        // throws is handed to taskSource instead.
                        TContinuationResult result = continuation.then(StorageTask.this);
                        taskSource.setResult(result);
                    } catch (Exception e) {
                        taskSource.c(e);
                    }
                }
            }
        });
        // The value from taskSource is returned at once and settles later, when the completion
        // listener fires.
        return taskSource.b();
    }

    @NonNull
    @Override
    public <TContinuationResult> j_2<TContinuationResult> continueWithTask(
        @NonNull c_2<TResult, j_2<TContinuationResult>> continuation) {
        Preconditions.checkNotNull(continuation);
        return continueWithTaskImpl(l_2.c(), continuation);
    }

    @NonNull
    @Override
    public j_2<TResult> continueWithTask(@NonNull d_2<TResult> continuation) {
        Preconditions.checkNotNull(continuation);
        return super.continueWithTask(continuation);
    }

    @NonNull
    @Override
    public <TContinuationResult> j_2<TContinuationResult> continueWithTask(@NonNull Executor executor,
        @NonNull c_2<TResult, j_2<TContinuationResult>> continuation) {
        Preconditions.checkNotNull(continuation);
        return continueWithTaskImpl(executor, continuation);
    }

    /**
     * The returned task follows the task that the continuation produces, not the continuation's
     * own return value.
     */
    private <TContinuationResult> j_2<TContinuationResult> continueWithTaskImpl(@NonNull Executor executor,
        @NonNull final c_2<TResult, j_2<TContinuationResult>> continuation) {
        // Unlike continueWithImpl, this task source is built with an options object.
        final a options = new b().a();
        final k_2<TContinuationResult> taskSource = new k_2<>(options);
        addOnCompleteListener(executor, new f_2<TResult>() {
            @Override
            public void onComplete(@NonNull j_2<TResult> task) {
                j_2<TContinuationResult> finalResult;
                try {
                    // There is no cancel check here, unlike continueWith, so the continuation also
                    // runs for canceled or failed tasks.
                    finalResult = continuation.then(StorageTask.this);
                } catch (Exception e) {
                    taskSource.c(e);
                    return;
                }
                // A null inner task settles taskSource with a NullPointerException; otherwise
                // nothing would ever settle it.
                if (finalResult == null) {
                    taskSource.c(new NullPointerException("Continuation returned null"));
                } else {
                    // The inner task's outcome is copied through judgeComplete only when that
                    // inner task completes.
                    finalResult.addOnCompleteListener(new f_2<TContinuationResult>() {
                        @Override
                        public void onComplete(@NonNull j_2<TContinuationResult> task) {
                            StorageTask.this.judgeComplete(finalResult, taskSource);
                        }
                    });
                }
            }
        });
        return taskSource.b();
    }

    @NonNull
    @Override
    public <TContinuationResult> j_2<TContinuationResult> onSuccessTask(
        @NonNull final i_2<TResult, TContinuationResult> continuation) {
        return successTaskImpl(l_2.c(), continuation);
    }

    @NonNull
    @Override
    public <TContinuationResult> j_2<TContinuationResult> onSuccessTask(@NonNull Executor executor,
        @NonNull final i_2<TResult, TContinuationResult> continuation) {
        return successTaskImpl(executor, continuation);
    }

    /**
     * Chains only on success. Nothing in this method settles taskSource when this task fails or is
     * canceled.
     */
    private <TContinuationResult> j_2<TContinuationResult> successTaskImpl(@NonNull Executor executor,
        @NonNull final i_2<TResult, TContinuationResult> continuation) {
        final a options = new b().a();
        final k_2<TContinuationResult> taskSource = new k_2<>(options);
        // Because this is registered as a success listener, the continuation runs only after this
        // task succeeds.
        addOnSuccessListener(executor, new h_2<TResult>() {
            @Override
            public void onSuccess(TResult result) {
                j_2<TContinuationResult> continuationTask = null;
                try {
                    // Unlike the continueWith paths, the continuation receives the TResult
                    // snapshot rather than the task.
                    continuationTask = continuation.a(result);
                } catch (Exception e) {
                    // If the continuation throws, the result fails with that exception.
                    Log.e(TAG, "continuation failed", e);
                    taskSource.c(e);
                    return;
                }
                // As in continueWithTaskImpl, a null task is turned into a NullPointerException so
                // the returned task does not stay pending.
                if (continuationTask == null) {
                    taskSource.c(new NullPointerException("Continuation returned null"));
                } else {
                    final j_2<TContinuationResult> finalResult = continuationTask;
                    continuationTask.addOnCompleteListener(new f_2<TContinuationResult>() {
                        @Override
                        public void onComplete(@NonNull j_2<TContinuationResult> task) {
                            StorageTask.this.judgeComplete(finalResult, taskSource);
                        }
                    });
                }
            }
        });
        return taskSource.b();
    }

    /**
     * Copies a finished inner task's outcome to taskSource. Success passes getResult on,
     * cancellation becomes status 11010, and any other failure forwards the task's own exception.
     */
    private <TContinuationResult> void judgeComplete(@NonNull j_2<TContinuationResult> task,
        k_2<TContinuationResult> taskSource) {
        if (task.isSuccessful()) {
            taskSource.setResult(task.getResult());
        } else {
            Exception ex = task.isCanceled() ? StorageException.fromErrorStatus(11010)
                    : task.getException();
            taskSource.c(ex);
        }
    }

    /**
     * Before completion there is no snapshot, so the call throws IllegalStateException. Once the
     * task is complete, a snapshot whose getError is non-null is logged and null is returned
     * instead of an exception, so callers have to treat null as failure.
     */
    @Override
    public TResult getResult() {
        if (getFinalResult() == null) {
            throw new IllegalStateException();
        }
        Exception error = getFinalResult().getError();
        if (error != null) {
            Log.e(TAG, "called getResult() failed, an error occurs: ", error);
            return null;
        }
        return getFinalResult();
    }

    /**
     * Caches lazily: the snapshot is taken once, on the first call after isComplete turns true,
     * and then reused, so later state changes do not alter what getResult returns.
     */
    private TResult getFinalResult() {
        if (finalResult == null) {
            // Returning null here is what makes getResult throw IllegalStateException for tasks
            // that have not finished.
            if (!isComplete()) {
                return null;
            }
            if (null == finalResult) {
                finalResult = timePointState();
            }
        }
        return finalResult;
    }

    /**
     * This is the contract for result snapshots; getResult treats a non-null error as a failed
     * task.
     */
    public interface ErrorResult {
        Exception getError();
    }

    /**
     * As an inner class, each snapshot is tied to its enclosing task and can read that task's
     * cancel and exception state.
     */
    public class TimePointStateBase implements ErrorResult {
        public final Exception error;

        /**
         * With no error given, one is derived from the task. A canceled task gives status 11010, a
         * task whose getException is non-null gives 11001, and with neither the error stays null.
         * Cancellation is checked first, so a canceled task that also holds an exception reports
         * 11010.
         */
        public TimePointStateBase(Exception error) {
            if (error == null) {
                if (isCanceled()) {
                    error = StorageException.fromErrorStatus(11010);
                } else if (getException() != null) {
                    error = StorageException.fromErrorStatus(11001);
                }
            }
            this.error = error;
        }

        /**
         * The reference is read from the enclosing task when this is called, not when the snapshot
         * was built.
         */
        public StorageReference getStorage() {
            return getTask().getStorage();
        }

        /**
         * Returns the enclosing task that created this snapshot.
         */
        public StorageTask<TResult> getTask() {
            return StorageTask.this;
        }

        @Override
        public Exception getError() {
            return error;
        }
    }
}

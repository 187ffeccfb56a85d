/*
 * Coordinates a thumbnail request and a full request under one lock. It starts the thumbnail first
 * and reports only the full request's success or failure to the optional parent. Both requests
 * must be assigned before begin, clear or pause, which dereference them. The status values set
 * here are 1 running, 2 paused, 3 initial or cleared, 4 failed and 5 succeeded. The status queries
 * read fullStatus alone.
 */
package unnamed;

public final class ThumbRequestCoordinator implements RequestCoordinator, Request {
    /**
     * Every status read and write, and every query except isEquivalentTo, happens while holding
     * this lock.
     */
    public final Object requestLock; // 用于同步锁
    public final RequestCoordinator coordinator; // 可能为null

    public volatile Request fullRequest; // 完整请求
    public volatile Request thumbRequest; // 缩略图请求

    public int fullStatus = 3; // 完整请求状态
    public int thumbStatus = 3; // 缩略图请求状态


    public ThumbRequestCoordinator(Object requestLock, RequestCoordinator coordinator) {
        this.requestLock = requestLock;
        this.coordinator = coordinator;
    }


    @Override
    public final boolean isComplete() {
        synchronized (requestLock) {
            // Either request finishing counts as complete, so a finished thumbnail alone makes
            // this true.
            return thumbRequest.isComplete() || fullRequest.isComplete();
        }
    }


    @Override
    public final boolean isEquivalentTo(Request request) {
        if (request instanceof ThumbRequestCoordinator) {
            ThumbRequestCoordinator other = (ThumbRequestCoordinator) request;
            // Requests are compared only within the same role, and two null requests in one role
            // count as equivalent.
            return (fullRequest == null ? other.fullRequest == null :
                    fullRequest.isEquivalentTo(other.fullRequest)) && (
                    thumbRequest == null ? other.thumbRequest == null :
                            thumbRequest.isEquivalentTo(other.thumbRequest)
                    );
        }
        return false;
    }

    @Override
    public final boolean isResourceSet() {
        synchronized (requestLock) {
            // True while fullStatus is 3, its value after construction and after clear.
            return fullStatus == 3;
        }
    }

    @Override
    public final boolean isAnyResourceSet() {
        synchronized (requestLock) {
            return fullStatus == 5;
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (requestLock) {
            return fullStatus == 1;
        }
    }


    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (requestLock) {
            // Any request other than the full one is recorded as the thumbnail; only the full
            // request's success reaches the parent.
            if (request.equals(fullRequest)) {
                fullStatus = 5; // 已完成
                RequestCoordinator parent = this.coordinator;
                if (parent != null) {
                    parent.onRequestSuccess(this);
                }
            } else {
                thumbStatus = 5; // 已完成
            }
        }
    }


    @Override
    public final void onRequestFailed(Request request) {
        synchronized (requestLock) {
            // Anything other than the thumbnail counts as the full request. Its failure is
            // reported upward and also clears the thumbnail, unless AnalyticsParamBuilder.isDone
            // is true for thumbStatus.
            if (!request.equals(thumbRequest)) {
                fullStatus = 4;
                RequestCoordinator parent = this.coordinator;
                if (parent != null) {
                    parent.onRequestFailed(this);
                }
                if (!AnalyticsParamBuilder.isDone(thumbStatus)) {
                    thumbRequest.clear();
                }
            } else {
                thumbStatus = 4;
            }
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        synchronized (requestLock) {
            RequestCoordinator parent = this.coordinator;
            // Walks up through the parents and returns the topmost coordinator; with no parent,
            // this object is the root.
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public final void begin() {
        synchronized (requestLock) {
            inBegin = true;

            // The thumbnail starts unless the full request has already failed or the thumbnail is
            // running.
            try {
                // 先请求缩略图：完整图状态不为 4 且缩略图未在运行时
                if (fullStatus != 4 && thumbStatus != 1) {
                    thumbStatus = 1;
                    thumbRequest.begin();
                }

                // 再请求完整图：仍在 begin 过程中且完整图未在运行时
                if (inBegin && fullStatus != 1) {
                    // inBegin is false here only if thumbRequest.begin re-entered this coordinator
                    // on the same thread and called clear, since synchronized is reentrant. In
                    // that case the full request is not started.
                    fullStatus = 1;
                    fullRequest.begin();
                }
            } finally {
                // Reset in finally, so an exception from either begin still leaves inBegin false.
                inBegin = false; // 请求开始后，将inBegin置为false
            }
        }
    }

    public boolean inBegin; // 是否在 begin 过程中

    @Override
    public final void clear() {
        synchronized (requestLock) {
            inBegin = false; // 重置状态
            fullStatus = 3;
            thumbStatus = 3;
            // Both statuses are reset before the requests are cleared.
            thumbRequest.clear();
            fullRequest.clear();
        }
    }


    @Override
    public final void pause() {
        synchronized (requestLock) {
            // Only requests for which isDone is false are marked paused and paused.
            if (!AnalyticsParamBuilder.isDone(thumbStatus)) {
                thumbStatus = 2;
                thumbRequest.pause();
            }
            if (!AnalyticsParamBuilder.isDone(fullStatus)) {
                fullStatus = 2;
                fullRequest.pause();
            }
        }
    }

    @Override
    public final boolean canSetImage(Request request) {
        synchronized (requestLock) {
            RequestCoordinator parent = this.coordinator;
            // Only the full request may set the image, never while it is paused, and only if the
            // parent allows it.
            return (parent == null || parent.canSetImage(this)) &&
                    request.equals(fullRequest) &&
                    fullStatus != 2;
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        synchronized (requestLock) {
            RequestCoordinator parent = this.coordinator;
            // Status changes pass only for the full request, and only before either request
            // completes.
            return (parent == null || parent.canNotifyStatusChanged(this)) &&
                    request.equals(fullRequest) &&
                    !isComplete();
        }
    }

    @Override
    public final boolean canNotifyCleared(Request request) {
        synchronized (requestLock) {
            RequestCoordinator parent = this.coordinator;
            // With the parent's consent, the full request may always notify a clear; the thumbnail
            // may do so unless the full request has failed.
            return (parent == null || parent.canNotifyCleared(this)) &&
                    (request.equals(fullRequest) ||
                            fullStatus != 4);
        }
    }
}

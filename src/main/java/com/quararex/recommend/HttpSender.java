/*
 * Queues asynchronous tasks in one process-wide instance and runs them in batches. Callers add
 * requests through the static send overloads. Each request gets a cookie, either the one passed in
 * or the next value from a counter. A task whose id is already in sentIds can be refused with a
 * return of 0. sendPending takes up to three requests from the queue, executes each task and
 * records it in mRequests under its cookie, so getTask and remove find a task only after it has
 * been sent.
 */
package com.quararex.recommend;

import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.BaseAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求排队发送器（单例）
 * 
 * 请求先进入队列，由 sendPending() 每次最多取出三个执行。
 */
public final class HttpSender {

    /**
     * Created when the class loads; the static send methods and getInstance all go through this
     * one object.
     */
    private static HttpSender instance = new HttpSender();

    /**
     * Starts at 1000 and only nextCookie advances it, so generated cookies begin at 1001.
     */
    private AtomicInteger cookieCounter = new AtomicInteger(1000);

    /**
     * 获取下一个cookie值
     * 
     * @return cookie值
     */
    private synchronized Integer nextCookie() {
        // Increments before returning: the first call yields 1001, the second 1002.
        return instance.cookieCounter.addAndGet(1);
    }

    /**
     * queue keeps pending requests in FIFO order, mRequests maps each sent cookie to its task, and
     * sentIds holds the task ids that enqueue compares against.
     */
    private LinkedList        queue      = null;
    private Map               mRequests  = null;
    private List              sentIds    = null;

    private HttpSender() {
        queue = new LinkedList();
        mRequests = new HashMap();
        sentIds = new ArrayList();
    }

    /**
     * 从队列中取出下一个请求，队列为空时返回null
     */
    private synchronized PendingRequest pollRequest() {
        if (this.queue == null) {
            return null;
        } else if (this.queue.size() == 0) {
            return null;
        }
        // poll removes the head, so each request is handed out once.
        PendingRequest req = (PendingRequest) this.queue.poll();
        return (req == null) ? null : req;
    }

    /**
     * 以指定的cookie发送请求，并检测重复提交
     * 
     * @param cookie 指定的cookie值
     * @param task
     * @return 指定的cookie值，task已被提交过时为0
     */
    public static int send(int cookie, BaseAsyncTask task) {
        PendingRequest req = new PendingRequest(task, null);
        // With false, enqueue compares the task id against sentIds; the caller's cookie is used
        // unchanged.
        req.checkDuplicate = false;
        return instance.enqueue(cookie, req);
    }

    /**
     * 发送任务
     * 
     * @param task
     * @param parameters
     * @param checkDuplicate 为false时检测重复提交
     * @return cookie值，为0时表示task已被提交<br>
     *         cookie值可用于后续调用getTask()和remove()
     */
    public static int send(BaseAsyncTask task, Bundle parameters,
            boolean checkDuplicate) {
        PendingRequest req = new PendingRequest(task, parameters);
        req.checkDuplicate = checkDuplicate;
        return instance.enqueue(req);
    }

    public static HttpSender getInstance() {
        return instance;
    }

    private synchronized Integer enqueue(int cookie, PendingRequest request) {
        // The raw id is compared here, while the other overload compares its absolute value.
        long requestId = request.task.getTaskId();
        if (!request.checkDuplicate) {
            for (int i = 0; i < this.sentIds.size(); i++) {
                // The stored Long is unboxed for the comparison; on a match, 0 is returned and
                // nothing is queued.
                if (requestId == (Long) this.sentIds.get(i)) {
                    return 0;
                }
            }
        }
        request.cookie = cookie;
        queue.offer(request);
        return request.cookie;
    }

    private synchronized Integer enqueue(PendingRequest request) {

        if (request == null) {
            return 0;
        }
        // The cookie is drawn before the duplicate check, so a refused request still uses up a
        // counter value.
        request.cookie = nextCookie();
        long requestId = Math.abs(request.task.getTaskId());
        if (!request.checkDuplicate) {
            for (int i = 0; i < this.sentIds.size(); i++) {
                if (requestId == (Long) this.sentIds.get(i)) {
                    return 0;
                }
            }
        }
        if (request.cookie == 0) {
            Log.d("Const.Tag", "Cookie:" + request.cookie);
        }
        queue.offer(request);
        return request.cookie;
    }

    /**
     * 根据 cookie 获取 Task
     * 
     * @param cookie
     * @return
     */
    public final BaseAsyncTask getTask(int cookie) {
        // The int is boxed to Integer, matching the keys put by sendPending; the result is null
        // before a send or after remove.
        return (BaseAsyncTask) this.mRequests.get(cookie);
    }

    /**
     * 发送队列中的请求，每次最多三个
     * 
     */
    public final void sendPending() {
        int MAX_THREAD = 3;
        // The loop stops at the first empty poll, so one call runs between zero and three tasks.
        for (int i = 0; i < MAX_THREAD; i++) {
            PendingRequest request = pollRequest();
            if (request == null) { // 如果返回值为null,那么不应该再循环,跳出
                break;
            }
            if (request != null) {
                if (request.cookie == 0) {
                    Log.d(Tag_sendPending, "Cookie:" + this.cookieCounter);
                }
                request.task.execute(request.params,
                        Integer.valueOf(request.cookie));
                // The map keeps the task reference after the request drops it on the next line.
                this.mRequests.put(request.cookie, request.task);
                request.task = null;
            }
        }
    }

    /**
     * 移除某个已发送任务的记录
     * 
     * @param cookie 请求的cookie
     */
    public final void remove(int cookie) {
        // An unknown cookie gives null, and nothing is removed.
        BaseAsyncTask _task = (BaseAsyncTask) this.mRequests.get(cookie);
        // task不存在时不做清理
        if (_task != null) {
            long taskId = _task.getTaskId();
            // taskId is boxed to Long, so this removes an equal element by value, not by index.
            this.sentIds.remove(taskId);
            this.mRequests.remove(cookie);
        }
    }

    static final String Tag_sendPending = "Rmd2.3h";
}

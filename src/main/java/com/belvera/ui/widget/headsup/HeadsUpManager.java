/*
 * Queues HeadsUp items and shows them one at a time, either as a system heads-up notification or
 * as a floating window added through the WindowManager. enqueue replaces any queued item with the
 * same id, then calls showNext when nothing is showing, and showNext polls the queue and picks the
 * display path. The floating path sets isShowing and keeps it set until animateOut slides the view
 * up. removeFloatView then detaches the view and, one second later, calls showNext again.
 * headsUpById mirrors the pending items by id, so enqueuing an id that is already waiting replaces
 * the earlier entry instead of adding a second one.
 */
package com.belvera.ui.widget.headsup;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HeadsUpManager {

    private Context context;
    /**
     * Created lazily by getInstance; the context given on the first call is the one kept for every
     * later call.
     */
    private static HeadsUpManager instance;
    private FloatView floatView;

    /**
     * Holds only items still waiting in the queue, keyed by id; showNext removes an entry as it
     * polls that item.
     */
    private Map<Integer, HeadsUp> headsUpById;
    private Queue<HeadsUp> queue;
    private WindowManager windowManager;
    private NotificationManager notificationManager = null;
    /**
     * Set while a floating view is on screen; enqueue only starts showNext when this is false, so
     * new items wait behind the current one.
     */
    private boolean isShowing = false;

    private HeadsUpManager(Context context) {

        this.context = context;

        headsUpById = new HashMap<Integer, HeadsUp>();
        queue = new LinkedList<>();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    /**
     * Later calls ignore their argument and return the instance made on the first call.
     */
    public static HeadsUpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadsUpManager(context);
        }
        return instance;
    }

    /**
     * Place a HeadsUp in the queue
     *
     * @param headsUp The HeadsUp to be displayed
     */
    public synchronized void enqueue(HeadsUp headsUp) {
        // Example: enqueuing id 7 twice before it shows drops the first item, so only the newer
        // one is shown, from the back of the queue.
        if (headsUpById.containsKey(headsUp.getId())) {
            queue.remove(headsUpById.get(headsUp.getId()));
        }

        headsUpById.put(headsUp.getId(), headsUp);
        queue.add(headsUp);
        if (!isShowing) {
            showNext();
        }
    }

    /**
     * Enqueues a HeadsUp and assigns an id to it
     */
    public synchronized void addWithId(int id, HeadsUp headsUp) {
        headsUp.setId(id);
        enqueue(headsUp);
    }

    /**
     * Show the next HeadsUp in queue
     */
    synchronized final void showNext() {
        // On an empty queue this just clears isShowing, which ends the chain of showNext calls.
        if (!queue.isEmpty()) {
            HeadsUp headsUp = queue.poll();
            headsUpById.remove(headsUp.getId());
            // On this path isShowing stays false and the system shows the notification, so the
            // rest of the queue follows at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && headsUp.getCustomView() == null && headsUp.isSystemHeadsUp()) {
                // Heads-up notification
                isShowing = false;
                notificationManager.notify(headsUp.getId(),
                        headsUp.getBuilder().setHeadsUpContent(headsUp.getHeadsUpContent()).build());
                // Calling itself at once means a run of system heads-ups is posted in one pass,
                // until a floating item or an empty queue stops it.
                showNext();
            } else {
                isShowing = true;
                showFloatView(headsUp);
            }
        } else {
            isShowing = false;
        }
    }

    /**
     * Shows the HeadsUp in a floating window
     */
    private void showFloatView(HeadsUp headsUp) {
        floatView = new FloatView(context, 20);
        // FloatView.windowParams is one shared object that is modified in place for each item
        // shown.
        WindowManager.LayoutParams params = FloatView.windowParams;
        params.flags = 1320;
        params.type = 2010;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = -3;
        params.gravity = 49;
        params.x = floatView.windowX;
        params.y = 0;
        params.alpha = 1.0f;
        windowManager.addView(floatView, params);
        // Slides the content from 700 pixels above its place down to 0 over 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatView.contentView, "translationY",
                -700, 0);
        animator.setDuration(600);
        animator.start();
        floatView.setNotification(headsUp);
        // When the item has a float notification, it is also posted under the same id, alongside
        // the floating view.
        if (headsUp.getFloatNotification() != null) {
            notificationManager.notify(headsUp.getId(),
                    headsUp.getFloatNotification());
        }
    }

    /**
     * Hide current HeadsUp and show the next one after a delay
     */
    protected void removeFloatView() {
        // Only an attached view is removed; the one-second delay leaves a gap before showNext
        // brings up the next item.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
            floatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            }, 1000);
        }
    }

    /**
     * Slides the float view up and removes it when the animation ends
     */
    protected void animateOut() {
        // A view that is already detached is not animated again.
        if (floatView != null && floatView.getParent() != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(floatView.contentView, "translationY",
                    0, -700);
            animator.setDuration(700);
            animator.start();
            // Only onAnimationEnd acts: it calls removeFloatView, which leads to the next queued
            // item.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    removeFloatView();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Hide the supplied HeadsUp if it is currently showing
     */
    protected void hideIfCurrent(HeadsUp headsUp) {
        // Items are matched by id, so a different HeadsUp object with the same id also hides the
        // current view.
        if (floatView != null && floatView.getHeadsUp().getId() == headsUp.getId()) {
            animateOut();
        }
    }

    /**
     * Posts the HeadsUp's system notification, if it has one
     */
    protected void showNotification(HeadsUp headsUp) {
        if (headsUp.getNotification() != null) {
            notificationManager.notify(headsUp.getId(),
                    headsUp.getNotification());
        }
    }

    /**
     * Clears the HeadsUp queue. Hides any current HeadsUps.
     */
    public void clearAll() {
        // Only pending items are dropped. An attached view still slides out, and its removal calls
        // showNext on the empty queue, which resets isShowing.
        queue.clear();
        if (floatView != null && floatView.getParent() != null) {
            animateOut();
        }
    }

}

/*
 * Runnable given to the swipe thread; it stores nothing, and run returns immediately.
 */
package zenmeza.qpos.PosAudio.XAudio;

final class SwipeCardTask implements Runnable {

    SwipeCardTask(XPOSAudio audio) {
    }

    @Override
    public final void run() {
    }

}

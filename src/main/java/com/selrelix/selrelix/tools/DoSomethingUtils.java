/*
 * Holds one Runnable and runs it on every call to run, so a caller can hand an action over and
 * start it later.
 */
package com.selrelix.selrelix.tools;

/**
 * 包装一个待执行的动作，在需要的时候（如授权成功后）调用 run 执行
 */
public class DoSomethingUtils {

    private Runnable runnable;

    public DoSomethingUtils(Runnable runnable) {
        this.runnable = runnable;
    }

    public void run() {
        runnable.run();
    }
}

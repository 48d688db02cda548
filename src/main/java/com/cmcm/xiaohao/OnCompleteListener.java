/*
 * One-method callback fired when a step finishes, such as ConfirmDialog closing.
 */
package com.cmcm.xiaohao;

public interface OnCompleteListener {
    void onComplete();
}

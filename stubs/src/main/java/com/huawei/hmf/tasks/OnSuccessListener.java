// Stand-in for the HMS task (com.huawei.hmf.tasks): called with the result of a successful task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}

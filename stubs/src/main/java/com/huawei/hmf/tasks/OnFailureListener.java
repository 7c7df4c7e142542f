// Stand-in for the HMS task (com.huawei.hmf.tasks): called with the failure of a task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

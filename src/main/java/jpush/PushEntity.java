/*
 * Push payload holding a task ID, plus two module-name constants.
 */
package jpush;

public class PushEntity {
    public static final String TASK_WAITWORK = "waitwork"; //待办事务模块
    public static final String TASK_DOUBLE_RANDOM_CHECK = "randomCheck"; //双随机一公开模块

    public String taskID;
}

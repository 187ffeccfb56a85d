/*
 * ViewModelHolder that also exposes a task as a BaseViewBindingActivity2.
 */
package unnamed;

public interface TaskHolder extends ViewModelHolder {
    BaseViewBindingActivity2 getTask();
}

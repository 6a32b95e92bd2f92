// Stand-in for me.goldze.mvvmhabit.base.BaseModel (MVVMHabit): base of the repositories a BaseViewModel holds.
package me.goldze.mvvmhabit.base;

public class BaseModel {
    public BaseModel() {
    }

    /** Called when the ViewModel holding this model is cleared. */
    public void onCleared() {
    }
}

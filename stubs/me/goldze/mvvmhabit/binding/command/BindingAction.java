// Stand-in for me.goldze.mvvmhabit.binding.command.BindingAction (MVVMHabit): a command's action with no argument.
package me.goldze.mvvmhabit.binding.command;

public interface BindingAction {
    void call();
}

// Stand-in for me.goldze.mvvmhabit.binding.command.BindingConsumer (MVVMHabit): a command's or message's action taking one value.
package me.goldze.mvvmhabit.binding.command;

public interface BindingConsumer<T> {
    void call(T t);
}

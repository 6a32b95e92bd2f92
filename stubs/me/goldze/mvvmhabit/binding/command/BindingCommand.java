// Stand-in for me.goldze.mvvmhabit.binding.command.BindingCommand (MVVMHabit): what a bound view runs when clicked.
package me.goldze.mvvmhabit.binding.command;

public class BindingCommand<T> {
    private BindingAction execute;
    private BindingConsumer<T> consumer;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public BindingCommand(BindingConsumer<T> execute) {
        this.consumer = execute;
    }

    /** Runs the action, if there is one. */
    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }

    /** Hands the value to the consumer, if there is one. */
    public void execute(T parameter) {
        if (consumer != null) {
            consumer.call(parameter);
        }
    }
}

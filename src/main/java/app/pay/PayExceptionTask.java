/*
 * Reports a failed dispatch: it writes code 5000 and the payment-exception message into the shared
 * PayResult of the dispatch task's OrderCallback and passes that result to onOrderError.
 */
package app.pay;

public class PayExceptionTask implements Runnable {

    public final PayDispatchTask dispatchTask;

    public PayExceptionTask(PayDispatchTask dispatchTask) {
        this.dispatchTask = dispatchTask;
    }

    @Override
    public void run() {
        dispatchTask.orderCallback.result.setCode("5000");
        dispatchTask.orderCallback.result.setResult("支付異常");
        dispatchTask.orderCallback.callback.onOrderError(dispatchTask.orderCallback.result);
    }
}

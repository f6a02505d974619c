/*
 * Reports an unrecognised payment channel: it writes code 5001 and the wrong-payment-method
 * message into the shared PayResult of the dispatch task's OrderCallback and passes that result to
 * onOrderError.
 */
package app.pay;

public class UnknownChannelTask implements Runnable {

    public final PayDispatchTask dispatchTask;

    public UnknownChannelTask(PayDispatchTask dispatchTask) {
        this.dispatchTask = dispatchTask;
    }

    @Override
    public void run() {
        dispatchTask.orderCallback.result.setCode("5001");
        dispatchTask.orderCallback.result.setResult("付款方式錯誤");
        dispatchTask.orderCallback.callback.onOrderError(dispatchTask.orderCallback.result);
    }
}

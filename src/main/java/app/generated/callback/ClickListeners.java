/*
 * Each instance ties one handler to one view's source id, so one handler method can serve many
 * views and tell them apart by the id passed with each click.
 */
package app.generated.callback;

/**
 * A click listener that hands each click to its binding with the source id of the clicked view.
 */
public final class ClickListeners implements android.view.View.OnClickListener {
  final ClickHandler mListener;
  final int mSourceId;

  public ClickListeners(ClickHandler listener, int sourceId) {
    mListener = listener;
    mSourceId = sourceId;
  }

  @Override
  public void onClick(android.view.View callbackArg_0) {
    mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
  }

  public interface ClickHandler {
    void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
  }
}

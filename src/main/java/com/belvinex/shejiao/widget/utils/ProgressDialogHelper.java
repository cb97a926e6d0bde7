/*
 * Keeps a single app-wide progress dialog. Showing a new one first closes any open dialog and
 * cancels its auto-close timer. Closing can be immediate, delayed or driven by a timeout. Each
 * request goes through an Rx chain that completes on an io thread and delivers onComplete on the
 * main thread, where the dialog and timer fields are changed. shownCount counts show requests, so
 * a pending close can tell that a newer dialog was requested after it and leave that dialog open.
 */
package com.belvinex.shejiao.widget.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.belvinex.shejiao.manager.ContextManager;

import io.reactivex.rxjava3.annotations.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ProgressDialogHelper {
    /**
     * Created lazily by getInstance; because the method is synchronized, concurrent first calls
     * cannot create two instances.
     */
    private static ProgressDialogHelper instance;
    private ProgressDialog progressDialog;
    /**
     * Set only after a dialog with a nonzero timeout is shown; it is cancelled and cleared
     * whenever the dialog is replaced or closed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Incremented on the calling thread before the dialog is shown, and never reset.
     */
    private int shownCount;

    public static synchronized ProgressDialogHelper getInstance() {
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    // Dismisses the dialog automatically after the given number of milliseconds
    private void startDismissTimer(int timeout) {
        // Zero means no auto-close; the 1000 ms tick interval has no effect because onTick does
        // nothing.
        if (timeout != 0) {
            try {
                countDownTimer = new CountDownTimer(timeout, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Goes through the normal close path, so it captures the current
                        // shownCount; a newer show would already have cancelled this timer.
                        dismiss();
                    }
                };
                countDownTimer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void showLoading(Context context, int message) {
        // The string resource is resolved with the context from ContextManager; the passed context
        // is used only to create the dialog.
        showLoadingText(context, ContextManager.getInstance().getContext().getResources().getString(message));
    }

    public void showLoadingText(Context context, String message) {
        showLoadingTextTimed(context, message, 0);
    }

    public void showLoadingTimed(Context context, int message, int timeout) {
        showLoadingTextTimed(context, ContextManager.getInstance().getContext().getResources().getString(message), timeout);
    }

    public void showLoadingTextTimed(Context context, String message, int timeout) {
        shownCount++;
        try {
            // Emits nothing and completes at once; its only role is to run onComplete on the main
            // thread, where the dialog may be touched.
            Observable.create(Emitter::onComplete)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            try {
                                // The old dialog is closed only if it is still showing, but the
                                // reference is replaced below in every case.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                progressDialog = new ProgressDialog(context);
                                progressDialog.setMessage(message);
                                // Not cancelable, so the back key does not close it; only dismiss,
                                // dismissDelayed or the timer do.
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                startDismissTimer(timeout);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        dismissDelayed(0);
    }

    // Waits off the main thread, then closes the dialog on the main thread, unless another dialog
    // was asked for in the meantime
    public void dismissDelayed(final long delay) {
        // For example, a show raises the count to 3 and dismissDelayed(500) captures 3; if another
        // show raises it to 4 within those 500 ms, the check below sees 3 != 4 and leaves the
        // newer dialog open.
        final int requestedAt = shownCount;
        try {
            Observable.create(emitter -> {
                                // The sleep runs on an io thread, so the main thread is not
                                // blocked during the delay.
                                Thread.sleep(delay);
                                emitter.onComplete();
                            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            try {
                                if (requestedAt != shownCount) {
                                    return;
                                }
                                // Unlike the show path, this closes the dialog whether or not it
                                // is showing.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

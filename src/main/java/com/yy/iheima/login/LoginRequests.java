/*
 * Wraps the mail-account calls of the IYYClient service as static requests: token check, sign-in,
 * sign-up, code sending, account check, password reset and binding. Each request method fetches
 * the service from YYGlobals and does nothing at all when it is null, so no callback fires.
 * Passwords are encrypted with RsaUtil before they go to the service. Results arrive on binder
 * stubs and are posted to the caller's Handler, so callbacks run on that handler's thread. A
 * RemoteException from the call is only printed.
 */
package com.yy.iheima.login;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.push.PushTokenSender;
import com.cmcm.push.client.PushApiClient;
import com.cmcm.util.RsaUtil;
import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.YYGlobals;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.iheima.startup.LoginStatus;
import com.yy.sdk.client.IYYClient;
import com.yy.sdk.service.BindMailListener;
import com.yy.sdk.service.IForgotMailListener;
import com.yy.sdk.service.ILoginResultListener;
import com.yy.sdk.service.IReloginMailListener;
import com.yy.sdk.service.SendVerifyCodeToMailListener;
import com.yy.sdk.service.SignInWithMailListener;
import com.yy.sdk.service.SignUpWithMailListener;
import com.yy.sdk.service.VerifyMailListener;

public class LoginRequests {

    /**
     * Asks the service to check a mail token and maps the single result code onto three callback
     * methods. The handler and callback are copied into final locals so that the anonymous stubs
     * can capture them.
     */
    public static void loginWithToken(final String token, Handler handler, LoginFlowCallback callback) {
        final LoginFlowCallback callbackWeak = callback;
        final Handler handlerLocal = handler;
        IYYClient client = YYGlobals.getService();
        if(client != null) {
            try {
                client.verifyMail(token,new VerifyMailListener.Stub() {
                    @Override
                    public void onVerifyMailResult(final int resCode) throws RemoteException {
                        // The null check comes before the post, so a missing handler or callback
                        // silently drops the result and nothing runs on the binder thread.
                        if(callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 0: the mail is free to sign up; 1: an account has it. Any other code is a failure,
                                    // reported with an empty second argument.
                                    if (resCode == 0) {
                                        callbackWeak.onVerifySuccess();
                                    } else if (resCode == 1) {
                                        callbackWeak.onAccountExists();
                                    } else {
                                        callbackWeak.onVerifyFailed(resCode, "");
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (RemoteException e) {
                // A failed remote call is only printed, and the callback is never told, so the
                // caller gets no result at all.
                e.printStackTrace();
            }
        }
    }

    /**
     * Signs in with a mail account by giving the service two listeners: the first carries the
     * sign-in result code and the second the login outcome. Success is reported only through the
     * second listener, while either listener can report a failure.
     */
    public static void loginWithPassword(String account, String password, Handler handler, final RegisterCallback callback) {
        final RegisterCallback callbackWeak = callback;
        final Handler handlerLocal = handler;
        IYYClient client = YYGlobals.getService();
        if(client != null) {
            // Only this encrypted form is passed to signInWithMail.
            String encryptPassword =  RsaUtil.encrypt(password);
            try {
                SignInWithMailListener openIdListener = new SignInWithMailListener.Stub() {
                    @Override
                    public void onSignInResult(final int resCode, final String token) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A zero code is dropped here. The caller learns of success
                                    // only when the login listener fires onLoginSuccess, and a
                                    // nonzero code passes the returned token string as the second
                                    // argument of onFailure.
                                    if (resCode != 0) {
                                        callbackWeak.onFailure(resCode, token);
                                    }
                                }
                            });
                        }
                    }
                };

                ILoginResultListener register = new ILoginResultListener.Stub() {
                    @Override
                    public void onLoginSuccess() throws RemoteException {
                        // The push registration id is sent as soon as login succeeds, on the
                        // thread that delivers the binder call, even when the caller's handler or
                        // callback is null.
                        PushTokenSender.sendRegistrationId(
                                MyApplication.getAppContext(),
                                new PushApiClient(MyApplication.getAppContext())
                        );

                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Here the mail-login flag and offline status are written
                                    // before onSuccess runs, so the callback already sees them.
                                    // The other login paths in this class call onSuccess first.
                                    AppPrefs.setMailHasLogin(MyApplication.getAppContext(), true);
                                    LoginStatus.setStatusOffline(MyApplication.getAppContext());
                                    callbackWeak.onSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoginFailure(final int errCode, final String errMsg) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    callbackWeak.onFailure(errCode, errMsg);
                                }
                            });
                        }
                    }
                };

                // Both listeners go to the service in one call, and the caller's onFailure can be
                // reached from either of them.
                client.signInWithMail(account, encryptPassword, openIdListener, register);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a mail account from a verification code and region using the same two-listener
     * pattern as loginWithPassword. The sign-up listener forwards only nonzero codes, and the
     * login listener reports the final success or failure.
     */
    public static void signUp(String account, String password, String verifyCode, String region, Handler handler, final SignUpCallback callback) {
        final SignUpCallback callbackWeak = callback;
        final Handler handlerLocal = handler;
        IYYClient client = YYGlobals.getService();
        if(client != null) {
            String encryptPassword =  RsaUtil.encrypt(password);
            try {
                SignUpWithMailListener openIdListener = new SignUpWithMailListener.Stub() {
                    @Override
                    public void onSignUpResult(final int resCode, final String token) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resCode != 0) {
                                        callbackWeak.onFailure(resCode, token);
                                    }
                                }
                            });
                        }
                    }
                };

                ILoginResultListener signInResultListener = new ILoginResultListener.Stub() {
                    @Override
                    public void onLoginSuccess() throws RemoteException {
                        PushTokenSender.sendRegistrationId(
                                MyApplication.getAppContext(),
                                new PushApiClient(MyApplication.getAppContext())
                        );

                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    // onSuccess runs before the mail-login flag and offline status
                                    // are saved, so code inside the callback that reads them still
                                    // sees the values from before this login.
                                    callbackWeak.onSuccess();
                                    AppPrefs.setMailHasLogin(MyApplication.getAppContext(), true);
                                    LoginStatus.setStatusOffline(MyApplication.getAppContext());
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoginFailure(final int errCode, final String errMsg) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    callbackWeak.onFailure(errCode, errMsg);
                                }
                            });
                        }
                    }
                };

                client.signUpWithMail(account, encryptPassword, verifyCode, region, openIdListener, signInResultListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Requests a verification code for the account through a single listener. Code 0 leads to
     * onSuccess, and any other value goes to onFailure unchanged.
     */
    public static void sendVerificationCode(String account, Handler handler, final CodeCallback callback) {
        final Handler handlerLocal = handler;
        final CodeCallback callbackWeak = callback;

        IYYClient client = YYGlobals.getService();
        if(client != null) {
            try {
                client.sendVerifyCodeToMail(account, new SendVerifyCodeToMailListener.Stub() {
                    @Override
                    public void onSendVerifyCodeResult(final int resCode) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resCode == 0) {
                                        callbackWeak.onSuccess();
                                    } else {
                                        callbackWeak.onFailure(resCode);
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks an account through the service's forgotMail call. Unlike the sign-in paths, one
     * listener carries the whole result, so a zero code on its own means success.
     */
    public static void verifyAccount(String account, Handler handler, final AccountCheckCallback callback) {
        final AccountCheckCallback callbackWeak = callback;
        final Handler handlerLocal = handler;

        IYYClient client = YYGlobals.getService();
        if (client != null) {
            try {
                IForgotMailListener forgotPassListener = new IForgotMailListener.Stub() {
                    @Override
                    public void onResult(final int resCode) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (resCode == 0) {
                                        callbackWeak.onSuccess();
                                    } else {
                                        callbackWeak.onFailure(resCode);
                                    }
                                }
                            });
                        }
                    }
                };
                client.forgotMail(account, forgotPassListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resets the password with a verification code by calling reloginWithMail, which also signs
     * the account in. The relogin listener forwards only nonzero codes, and success comes from the
     * login listener, which also sends the push id and stores the login state.
     */
    public static void resetPassword(String account, String password, String verifyCode, Handler handler, final PasswordResetCallback callback) {
        final PasswordResetCallback callbackWeak = callback;
        final Handler handlerLocal = handler;
        IYYClient client = YYGlobals.getService();
        if (client != null) {
            String encryptPassword = RsaUtil.encrypt(password);

            try {
                IReloginMailListener reloginMailListener = new IReloginMailListener.Stub() {

                    @Override
                    public void onMailResult(final int resCode, final String token) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A zero code is ignored here because the login listener
                                    // delivers success.
                                    if(resCode != 0) {
                                        callbackWeak.onFailure(resCode, token);
                                    }
                                }
                            });
                        }
                    }
                };

                ILoginResultListener signInListener = new ILoginResultListener.Stub() {

                    @Override
                    public void onLoginSuccess() throws RemoteException {
                        PushTokenSender.sendRegistrationId(
                                MyApplication.getAppContext(),
                                new PushApiClient(MyApplication.getAppContext())
                        );

                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    callbackWeak.onSuccess();
                                    AppPrefs.setMailHasLogin(MyApplication.getAppContext(), true);
                                    LoginStatus.setStatusOffline(MyApplication.getAppContext());
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoginFailure(final int errorCode, final String errorMsg) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    callbackWeak.onFailure(errorCode, errorMsg);
                                }
                            });
                        }
                    }
                };

                client.reloginWithMail(account, encryptPassword, verifyCode, reloginMailListener, signInListener);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Binds the mail account with a region, password and verification code through bindMail. The
     * bind listener forwards only nonzero codes, and the login listener delivers success after the
     * push id is sent.
     */
    public static void loginWithCredentials(String account, String region, String password, String verifyCode, Handler handler, final LoginResultCallback callback) {
        final LoginResultCallback callbackWeak = callback;
        final Handler handlerLocal = handler;
        IYYClient client = YYGlobals.getService();
        if (client != null) {
            String encryptPasstext = RsaUtil.encrypt(password);
            try {
                BindMailListener bindMailListener = new BindMailListener.Stub() {
                    @Override
                    public void onMailBind(final int resCode, final String token) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A zero bind code is ignored; success arrives only through
                                    // signInListener.
                                    if (resCode != 0) {
                                        callbackWeak.onFailure(resCode, token);
                                    }
                                }
                            });
                        }
                    }
                };

                ILoginResultListener signInListener = new ILoginResultListener.Stub() {
                    @Override
                    public void onLoginSuccess() throws RemoteException {
                        PushTokenSender.sendRegistrationId(
                                MyApplication.getAppContext(),
                                new PushApiClient(MyApplication.getAppContext())
                        );

                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    callbackWeak.onSuccess();
                                    AppPrefs.setMailHasLogin(MyApplication.getAppContext(), true);
                                    LoginStatus.setStatusOffline(MyApplication.getAppContext());
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoginFailure(final int errCode, final String errMsg) throws RemoteException {
                        if (callbackWeak != null && handlerLocal != null) {
                            handlerLocal.post(new Runnable() {
                                @Override
                                public void run() {
                                    callbackWeak.onFailure(errCode, errMsg);
                                }
                            });
                        }
                    }
                };

                client.bindMail(account, region, encryptPasstext, verifyCode, bindMailListener, signInListener);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true for any non-empty code of four or more characters with no other format check,
     * so "12a!" passes while "123", "" and null fail.
     */
    public static final boolean isShortCodeValid(String verifyCode) {
        return !TextUtils.isEmpty(verifyCode) && verifyCode.length() >= 4;
    }

    /**
     * Applies the same length rule with a minimum of six: "abc123" passes, while "abc12" and null
     * fail.
     */
    public static final boolean isPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    /**
     * Outcomes of loginWithToken; the only onVerifyFailed call in this class passes an empty msg.
     */
    public interface LoginFlowCallback {
        void onVerifySuccess();
        void onAccountExists();
        void onVerifyFailed(int resCode, String msg);
    }

    /**
     * Result of loginWithPassword. The second argument of onFailure is either the token string
     * from the sign-in listener or the error message from the login listener.
     */
    public interface RegisterCallback {
        void onSuccess();
        void onFailure(int resCode, String token);
    }

    /**
     * Result of signUp, where the second argument of onFailure has the same mixed meaning.
     */
    public interface SignUpCallback {
        void onSuccess();
        void onFailure(int resCode, String token);
    }

    /**
     * Result of verifyAccount; onFailure receives the raw nonzero code.
     */
    public interface AccountCheckCallback {
        void onSuccess();
        void onFailure(int resCode);
    }

    /**
     * Result of resetPassword; onFailure's second argument is a token or an error message,
     * depending on which listener failed.
     */
    public interface PasswordResetCallback {
        void onSuccess();
        void onFailure(int resCode, String token);
    }

    /**
     * Result of loginWithCredentials; errMsg may hold the bind listener's token instead of a
     * message.
     */
    public interface LoginResultCallback {
        void onSuccess();
        void onFailure(int resCode, String errMsg);
    }

    /**
     * Result of sendVerificationCode; onFailure receives the raw nonzero code.
     */
    public interface CodeCallback {
        void onSuccess();
        void onFailure(int resCode);
    }
}

package com.callaren.phonelogin.data;

/** Marks the login API's request and reply beans (kept as they are by Gson). */
public interface Bean {
}

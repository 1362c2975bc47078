// Stand-in for the Firebase instance id result: the push token, which never arrives here.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}

// Stand-in for the GenAsync library's AsyncResponse, written from its callers.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String s);
}

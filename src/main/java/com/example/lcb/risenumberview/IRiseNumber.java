/*
 * Set an int or float number and a duration, then call start; setOnEndListener takes the end
 * callback.
 */
package com.example.lcb.risenumberview;

public interface IRiseNumber {

    void withNumber(float number);


    void withNumber(int number);


    void setDuration(long duration);


    void start();


    void setOnEndListener(RiseNumberTextView.EndListener callback);
}

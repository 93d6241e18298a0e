/*
 * Always reports the China locale; the request given to the constructor is ignored.
 */
package com.veltarex.framework.pub.locale;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class VeltarexLocale {
    public VeltarexLocale(HttpServletRequest req) {
    }

    public Locale getLocale(){
        return Locale.CHINA;
    }
}

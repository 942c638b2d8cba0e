/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.message.receive.java;

/** A successful data callback with one object (a value object, or Boolean.TRUE after a delete). */
public class VOResponse implements Response {

    private final Object vo;

    public VOResponse(Object vo) {
        this.vo = vo;
    }

    public Object getVo() {
        return vo;
    }

    @Override
    public boolean isError() {
        return false;
    }
}

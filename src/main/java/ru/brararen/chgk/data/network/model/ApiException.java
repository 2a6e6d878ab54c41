/*
 * Checked exception that carries an int code; the no-argument constructor leaves getCode() at 0.
 */
package ru.brararen.chgk.data.network.model;

public class ApiException extends Exception {

    public ApiException() {
        super();
    }

    public ApiException(int code) {
        super();
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }
}

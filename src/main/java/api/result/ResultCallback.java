/*
 * Declares a callback for Result subtypes whose onResult method receives no value.
 */
package api.result;

public interface ResultCallback<R extends Result> {
    void onResult();
}

/*
 * Generic callback that receives either a typed result on success or a failure signal that carries
 * no details.
 */
package app.map;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure();
}

/*
 * Contract for request classes that expose their result as a single RxJava Single.
 */
package cz.mitalor.oriflamebackend.api.request;

import io.reactivex.Single;

public interface RequestSingleInterface<T> {
    Single<T> getSingle();
}

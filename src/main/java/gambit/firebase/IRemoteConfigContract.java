/*
 * Callback pair that RemoteConfig.fetch calls once, on success or failure.
 */
package gambit.firebase;

public interface IRemoteConfigContract {

    void onRemoteConfigFetchComplete();

    void onRemoteConfigFetchError();
}

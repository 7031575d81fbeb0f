// Stand-in for Firebase Remote Config's value; the empty static default reads as 0 and false.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        return value.isEmpty() ? 0L : Long.parseLong(value);
    }

    public double asDouble() {
        return value.isEmpty() ? 0D : Double.parseDouble(value);
    }

    public boolean asBoolean() {
        return Boolean.parseBoolean(value);
    }
}

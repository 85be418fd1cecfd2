// Stand-in for the TT (Pangle) ad SDK, which is not served here: an ad request's slot, keeping
// what the stand-in's loads use (code, ad count, accepted image size, reward).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount = 1;
    int width;
    int height;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * This stub drops the argument, as it also does for setOrientation, setNativeAdType,
         * setUserID and setMediaExtra; the SDK's builder keeps these values in the slot it builds.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

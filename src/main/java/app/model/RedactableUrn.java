package app.model;

public final class RedactableUrn extends Redactable {
    private final String original;

    RedactableUrn(String original) {
        this.original = original;
    }

    /**
     * Gets the redacted string form (no personally identifiable information)
     *
     * @return redacted string
     */
    @Override
    public final String getRedacted() {
        // Fixed text whatever the URN holds, so the redacted form never includes the URN.
        return "URNs may contain PII";
    }

    /**
     * Gets the original URN.
     *
     * @return URN
     */
    @Override
    public final String toString() {
        // The raw URN is what Redactable.equals compares and hashCode hashes.
        return this.original;
    }
}

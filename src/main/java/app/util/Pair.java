package app.util;

public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (Pair.class != o.getClass()) return false;

        @SuppressWarnings("unchecked")
        Pair<A, B> that = (Pair<A, B>) o;
        if (this.first == null) {
            if (that.first != null) return false;
        } else if (!this.first.equals(that.first)) {
            return false;
        }
        if (this.second != null) {
            return this.second.equals(that.second);
        } else {
            return that.second == null;
        }
    }

    @Override
    public int hashCode() {
        return 31 * (31 + (this.first == null ? 0 : this.first.hashCode())) + (this.second == null ? 0 : this.second.hashCode());
    }
}

package y3;

public interface TempOrdersFragment {
    Object createMap();
}

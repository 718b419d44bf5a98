package callbacks;

public interface ResponseCallback  {
}

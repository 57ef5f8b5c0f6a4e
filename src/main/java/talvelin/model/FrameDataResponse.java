package talvelin.model;

public class FrameDataResponse {
}

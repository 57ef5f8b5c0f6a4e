package talvelin.model;

public class FrameCategoryResponse {
}

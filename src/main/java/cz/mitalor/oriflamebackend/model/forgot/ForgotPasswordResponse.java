package cz.mitalor.oriflamebackend.model.forgot;

/**
 * Body of the forgot-password answer; only its presence is checked.
 */
public class ForgotPasswordResponse {
}

/*
 * Inflates the activity_pair_using_qr_code layout, or wraps an existing copy, and returns typed
 * references to its root LinearLayout and eight child views. Among them are a BarcodeView and a
 * ViewfinderView from the barcodescanner library. inflate feeds bind, which checks all eight ids
 * in declaration order and throws on the first one that is absent. The binding never starts or
 * stops the scanner views; it only hands them out.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

public final class ActivityPairUsingQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button qrPairingAddManually;

  @NonNull
  public final TextView qrPairingBack;

  @NonNull
  public final TextView qrPairingBackText;

  @NonNull
  public final RelativeLayout qrPairingBackToSetting;

  @NonNull
  public final TextView qrPairingExplain;

  @NonNull
  public final TextView qrPairingHeader;

  /**
   * Typed as the library's BarcodeView, so the layout must place that class, or a subclass, under
   * zxing_barcode_surface.
   */
  @NonNull
  public final BarcodeView zxingBarcodeSurface;

  @NonNull
  public final ViewfinderView zxingViewfinderView;

  private ActivityPairUsingQrCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button qrPairingAddManually, @NonNull TextView qrPairingBack,
      @NonNull TextView qrPairingBackText, @NonNull RelativeLayout qrPairingBackToSetting,
      @NonNull TextView qrPairingExplain, @NonNull TextView qrPairingHeader,
      @NonNull BarcodeView zxingBarcodeSurface, @NonNull ViewfinderView zxingViewfinderView) {
    this.rootView = rootView;
    this.qrPairingAddManually = qrPairingAddManually;
    this.qrPairingBack = qrPairingBack;
    this.qrPairingBackText = qrPairingBackText;
    this.qrPairingBackToSetting = qrPairingBackToSetting;
    this.qrPairingExplain = qrPairingExplain;
    this.qrPairingHeader = qrPairingHeader;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairUsingQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairUsingQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attachment is handled by the check below, so the
    // returned root is this layout's LinearLayout and not parent.
    View root = inflater.inflate(R.layout.activity_pair_using_qr_code, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairUsingQrCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null result decides the error. If only
    // zxing_barcode_surface is missing, six views are found, the break leaves id at
    // R.id.zxing_barcode_surface, and zxing_viewfinder_view is never searched.
    missingId: {
      id = R.id.qr_pairing_add_manually;
      Button qrPairingAddManually = ViewBindings.findChildViewById(rootView, id);
      if (qrPairingAddManually == null) {
        break missingId;
      }

      id = R.id.qr_pairing_back;
      TextView qrPairingBack = ViewBindings.findChildViewById(rootView, id);
      if (qrPairingBack == null) {
        break missingId;
      }

      id = R.id.qr_pairing_back_text;
      TextView qrPairingBackText = ViewBindings.findChildViewById(rootView, id);
      if (qrPairingBackText == null) {
        break missingId;
      }

      id = R.id.qr_pairing_back_to_setting;
      RelativeLayout qrPairingBackToSetting = ViewBindings.findChildViewById(rootView, id);
      if (qrPairingBackToSetting == null) {
        break missingId;
      }

      id = R.id.qr_pairing_explain;
      TextView qrPairingExplain = ViewBindings.findChildViewById(rootView, id);
      if (qrPairingExplain == null) {
        break missingId;
      }

      id = R.id.qr_pairing_header;
      TextView qrPairingHeader = ViewBindings.findChildViewById(rootView, id);
      if (qrPairingHeader == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_surface;
      // The result is cast to BarcodeView on assignment, so a view of another type under this id
      // throws ClassCastException instead of reaching the missing-id path.
      BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      ViewfinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      // All eight references are non-null here; the root cast needs the layout's top element to be
      // a LinearLayout.
      return new ActivityPairUsingQrCodeBinding((LinearLayout) rootView, qrPairingAddManually,
          qrPairingBack, qrPairingBackText, qrPairingBackToSetting, qrPairingExplain,
          qrPairingHeader, zxingBarcodeSurface, zxingViewfinderView);
    }
    // getResourceName gives the full name of the first missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

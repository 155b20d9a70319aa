/*
 * Click handler that asks for confirmation before removing the signature. It carries the signature
 * ImageView so that SignatureRemoveAction can hide that image, along with the tapped view, once
 * confirmAction completes.
 */
package com.amazon.android.surprise.ui;

import android.view.View;
import android.widget.ImageView;

final class SignatureRemoveListener implements View.OnClickListener
{
    final CardCustomizationActivity owner;
    final ImageView image;

    /**
     * Constructor
     *
     * @param owner Parent activity
     * @param image Signature image
     */
    SignatureRemoveListener(CardCustomizationActivity owner, ImageView image)
    {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public final void onClick(View view)
    {
        CardCustomizationActivity.confirmAction(owner, new SignatureRemoveAction(this, view));
    }
}

/*
 * Final step of signature removal, reached through confirmAction from SignatureRemoveListener. It
 * clears the surprise's signature and hides the tapped remove control. It then shows the signature
 * placeholder and hides the signature image; owner.owner is the CardCustomizationActivity.
 */
package com.amazon.android.surprise.ui;

import android.view.View;

import com.amazon.android.surprise.R;

final class SignatureRemoveAction implements ActionCallback
{
    final SignatureRemoveListener owner;
    final View view;

    /**
     * Constructor
     *
     * @param owner Parent listener
     * @param view Widget view
     */
    SignatureRemoveAction(SignatureRemoveListener owner, View view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onComplete()
    {
        owner.owner.surprise.setSignature(null);
        view.setVisibility(View.INVISIBLE);
        owner.owner.findViewById(R.id.signature_placeholder).setVisibility(View.VISIBLE);
        owner.image.setVisibility(View.GONE);
    }
}

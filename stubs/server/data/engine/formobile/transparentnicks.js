var transparentnicks = ['Glass'];
